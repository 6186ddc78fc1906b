package com.kwad.sdk.api;

/** Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (not the real SDK): the callers only pass it (as null). */
public class KsVideoPlayConfig {
}
