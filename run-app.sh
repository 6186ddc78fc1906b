#!/bin/sh
# The start: builds, then runs the app (GameApplication, then GameActivity, under Robolectric) with the
# stand-in servers, in a JVM with the same settings as the tests. Bridge calls come on standard input,
# one a line; Maven itself must not see stdin.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath </dev/null
exec java @target/test-classes/sandbox.jvm.args \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath):target/aar/monitor/classes.jar" \
  com.sollavio.little.cook.StartApp "$@"
