package com.lannoria.annotation;

/**
 * One plug-in route: the class to create, its group ("Function", "Channel", "Analytic"...), name,
 * type (a channel's pay type) and priority (lower first).
 */
public class RouteMeta {

    private final Class<?> destination;
    private final String group;
    private final String name;
    private final int type;
    private final int extra;
    private final int priority;

    public RouteMeta(Class<?> destination, String group, String name, int type, int extra, int priority) {
        this.destination = destination;
        this.group = group;
        this.name = name;
        this.type = type;
        this.extra = extra;
        this.priority = priority;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }
}
