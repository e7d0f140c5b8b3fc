package com.evvato.netlinx.devicedescriptor.engine.descriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. Base of the descriptor classes: an element of a descriptor file with its attributes and
 * child elements, read by name.
 */
abstract class DescriptorElement {

    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, List<Element>> children = new HashMap<>();

    DescriptorElement(Element element) {
        if (element == null) {
            return;
        }
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.computeIfAbsent(child.getNodeName(), k -> new ArrayList<>()).add((Element) child);
            }
        }
    }

    String text(String name) {
        return attributes.get(name);
    }

    Integer integer(String name) {
        String value = text(name);
        return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
    }

    int number(String name) {
        Integer value = integer(name);
        return value == null ? 0 : value;
    }

    boolean flag(String name) {
        return Boolean.parseBoolean(text(name));
    }

    <E extends Enum<E>> E constant(Class<E> type, String name) {
        String value = text(name);
        return value == null ? null : Enum.valueOf(type, value.trim().toUpperCase());
    }

    <T> List<T> list(String name, Function<Element, T> reader) {
        List<T> list = new ArrayList<>();
        for (Element element : children.getOrDefault(name, new ArrayList<>())) {
            list.add(reader.apply(element));
        }
        return list;
    }

    <T> T child(String name, Function<Element, T> reader) {
        List<Element> list = children.get(name);
        return list == null ? null : reader.apply(list.get(0));
    }
}
