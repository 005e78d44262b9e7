package com.yy.core.ent.peiwan;

/** A peiwan request: the uri it goes to and its parameters, carried as JSON. */
public interface IPwReqProtocol<T> {

    long getUri();

    void setParams(T params);
}
