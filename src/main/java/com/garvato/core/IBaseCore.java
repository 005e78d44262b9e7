package com.garvato.core;

/** Marks a core interface: one shared implementation, looked up through CoreFactory. */
public interface IBaseCore {
}
