/*
 * An event that carries no data, so receivers match it by its class alone.
 */
package me.dradalin.framework.event

class RefreshMenuEvent
