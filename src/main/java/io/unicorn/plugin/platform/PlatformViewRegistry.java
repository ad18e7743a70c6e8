package io.unicorn.plugin.platform;

/**
 * Interface for a registry of available platform view factories.
 */
public interface PlatformViewRegistry {
}
