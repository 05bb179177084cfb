/*
 * An event that carries a tab name, which may be null.
 */
package me.dradalin.framework.event

class SelectTabEvent(val tab: String?)
