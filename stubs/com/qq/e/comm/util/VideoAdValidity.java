package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK's VideoAdValidity (not the real SDK). The stand-in answers
 * NONE_CACHE until a load succeeds, VALID after it and SHOWED after a show; OVERDUE is never
 * answered.
 */
public enum VideoAdValidity {
    VALID,
    SHOWED,
    OVERDUE,
    NONE_CACHE
}
