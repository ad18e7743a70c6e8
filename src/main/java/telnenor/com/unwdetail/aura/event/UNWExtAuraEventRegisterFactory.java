package telnenor.com.unwdetail.aura.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's own events of the detail page, by event type: an event of that type that the page
 * sends is handled by the one registered (a later registration of the same type replaces it).
 */
public class UNWExtAuraEventRegisterFactory {

    private static final Map<String, IUNWExtendAuraEvent> EVENTS = new HashMap<>();

    public static synchronized void registerAuraEvent(IUNWExtendAuraEvent event) {
        EVENTS.put(event.getType(), event);
    }
}
