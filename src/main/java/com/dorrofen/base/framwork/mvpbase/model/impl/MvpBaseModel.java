package com.dorrofen.base.framwork.mvpbase.model.impl;

/**
 * Common base type of the MVP models; each model forwards its requests to an api object and
 * reports results to the observer passed in.
 */
public class MvpBaseModel {
}
