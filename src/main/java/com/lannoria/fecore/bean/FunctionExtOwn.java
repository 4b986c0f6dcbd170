package com.lannoria.fecore.bean;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;

/**
 * A function plug-in: its route and the adapter made from it.
 */
public class FunctionExtOwn {

    private final RouteMeta meta;
    private final BaseFunctionExtAdapter adapter;

    public FunctionExtOwn(RouteMeta meta, BaseFunctionExtAdapter adapter) {
        this.meta = meta;
        this.adapter = adapter;
    }

    public RouteMeta getMeta() {
        return meta;
    }

    public BaseFunctionExtAdapter getAdapter() {
        return adapter;
    }

    /**
     * True when the adapter was loaded by the host application's own class loader.
     */
    public boolean isHostApplicationContext() {
        return adapter.getClass().getClassLoader() == FunctionExtOwn.class.getClassLoader();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FunctionExtOwn && ((FunctionExtOwn) o).meta.getDestination() == meta.getDestination();
    }

    @Override
    public int hashCode() {
        return meta.getDestination().hashCode();
    }
}
