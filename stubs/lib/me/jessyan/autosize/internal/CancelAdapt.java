package me.jessyan.autosize.internal;

/**
 * Stand-in for the AndroidAutoSize library's marker interface, which no registry here serves:
 * an activity that implements it keeps the system's own density instead of an adapted one.
 * This build adapts no density, so the marker only has to exist.
 */
public interface CancelAdapt {
}
