/*
 * Stand-in for Xiaomi mipush (com.xiaomi.mipush.sdk), which is not served: the answer to a
 * command such as register (its arguments hold the regId).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final long resultCode;
    private final ArrayList<String> arguments = new ArrayList<>();

    public MiPushCommandMessage(String command, long resultCode, String argument) {
        this.command = command;
        this.resultCode = resultCode;
        if (argument != null) {
            arguments.add(argument);
        }
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }
}
