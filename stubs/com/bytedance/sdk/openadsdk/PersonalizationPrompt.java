package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's PersonalizationPrompt (not the real SDK): a plain value holder. */
public class PersonalizationPrompt {
    private final String name;

    public PersonalizationPrompt(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
