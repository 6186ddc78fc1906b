#!/usr/bin/env python3
"""Build step: hides hidden framework methods of android-all from javac.

android-all is the whole framework, hidden (@hide) API included; an app compiles against the SDK's
android.jar, which leaves that API out. GameActivity's static getUserId() clashes with the hidden
instance method Context.getUserId(). This copies the named classes out of the jar and marks the named
method synthetic, which javac ignores; the copies go first on the main compile's class path.

usage: hidden_api.py <android-all.jar> <out dir> <method> <descriptor> <class> [<class> ...]
"""
import os, struct, sys, zipfile

def hide(data, name, desc):
    b = bytearray(data)
    i, count, utf, k = 10, struct.unpack('>H', data[8:10])[0], {}, 1
    while k < count:  # constant pool
        tag = b[i]
        if tag == 1:
            n = struct.unpack('>H', b[i + 1:i + 3])[0]
            utf[k] = b[i + 3:i + 3 + n].decode('utf-8', 'replace')
            i += 3 + n
        elif tag in (5, 6):
            i += 9
            k += 1
        elif tag in (7, 8, 16, 19, 20):
            i += 3
        elif tag == 15:
            i += 4
        else:
            i += 5
        k += 1
    i += 6
    i += 2 + 2 * struct.unpack('>H', b[i:i + 2])[0]  # interfaces
    for kind in ('field', 'method'):
        members = struct.unpack('>H', b[i:i + 2])[0]
        i += 2
        for _ in range(members):
            access, n, d, attrs = struct.unpack('>HHHH', b[i:i + 8])
            if kind == 'method' and utf[n] == name and utf[d] == desc:
                struct.pack_into('>H', b, i, access | 0x1000)
            i += 8
            for _ in range(attrs):
                i += 6 + struct.unpack('>I', b[i + 2:i + 6])[0]
    return bytes(b)

jar, out, name, desc, classes = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4], sys.argv[5:]
with zipfile.ZipFile(jar) as z:
    for c in classes:
        path = os.path.join(out, c + '.class')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(hide(z.read(c + '.class'), name, desc))
