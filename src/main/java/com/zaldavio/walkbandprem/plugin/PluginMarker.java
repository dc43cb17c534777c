/*
 * Empty marker interface declaring no methods; implementing it adds no behavior.
 */
package com.zaldavio.walkbandprem.plugin;

public interface PluginMarker {
}
