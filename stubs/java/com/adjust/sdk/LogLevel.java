// Stand-in for the Adjust attribution SDK log levels.
package com.adjust.sdk;

/** How much the SDK logs; SUPRESS logs nothing. */
public enum LogLevel {
    INFO,
    SUPRESS
}
