package com.telnenor.unwdinamicxcontainer.event;

/**
 * Handles one type of template event; eventJson is the event as the template gives it, with its
 * "type" and "fields".
 */
public interface IDXEvent {
    void executeEvent(String eventJson);
}
