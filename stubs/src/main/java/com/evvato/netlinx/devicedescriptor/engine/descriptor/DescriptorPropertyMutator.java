package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. A function that changes a device: sent as a command (with its arguments substituted or
 * appended), a channel or a level (element &lt;function key= name= description= commandType=
 * command= commandExecType= channel= level=&gt; with &lt;argument&gt; children).
 */
public class DescriptorPropertyMutator extends DescriptorElement {

    DescriptorPropertyMutator(Element element) {
        super(element);
    }

    public String getKey() {
        return text("key");
    }

    public String getName() {
        return text("name");
    }

    public String getDescription() {
        return text("description");
    }

    public List<CommandArgument> getCommandArguments() {
        return list("argument", CommandArgument::new);
    }

    public CommandType getCommandType() {
        return constant(CommandType.class, "commandType");
    }

    public String getCommand() {
        return text("command");
    }

    public CommandExecType getCommandExecType() {
        return constant(CommandExecType.class, "commandExecType");
    }

    public int getChannel() {
        return number("channel");
    }

    public int getLevel() {
        return number("level");
    }
}
