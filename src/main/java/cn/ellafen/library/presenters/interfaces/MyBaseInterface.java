package cn.ellafen.library.presenters.interfaces;

/**
 * Marker for the views a presenter talks to.
 */
public interface MyBaseInterface {
}
