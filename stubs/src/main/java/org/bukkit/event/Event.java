// Stand-in for the Bukkit API, not Bukkit itself: what the plug-in manager hands to listeners.
package org.bukkit.event;

public abstract class Event {
}
