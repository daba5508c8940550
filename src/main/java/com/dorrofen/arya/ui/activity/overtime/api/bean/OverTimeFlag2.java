package com.dorrofen.arya.ui.activity.overtime.api.bean;

/**
 * EventBus event: drop the pending visitor-data merge question without merging.
 */
public class OverTimeFlag2 {
}
