package com.yy.mobile.ui.utils.rest.base;

/** The parameter a rest api (AbsRestApi) runs with, e.g. INavParam. */
public interface IRestParam {
}
