/*
 * Turns one JSON container describing a buy-page component into a Component bound to the
 * BuyEngine, and reports whether a container's type or tag is one the SDK knows. make asks the
 * engine's ExpandParseRule first. If that yields nothing, make picks a class from the container's
 * "type", and only when the type is not one of the basic widget kinds does it fall back to the
 * "tag" to build a business component. isRecognizableComponent runs the same type and tag lookups
 * without building anything. Both methods first hand the call to $ipChange when it is set.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.BridgeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CardDeckComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DatePickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.DynamicComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.LabelComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TableComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.TipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InvalidGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderBondComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderGroupComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.OrderPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RootComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TaxInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ExpandParseRule;

public class ComponentFactory {

    /**
     * Instant-reload hook shared by the static methods. While it is null they run their own
     * bodies; once it is set, each call is forwarded to it with the method's signature string and
     * arguments, skipping everything below.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns null for a null container, for a container missing "type" or "tag" (unless the
     * expand rule built it), and for a type and tag pair that no branch below handles. engine must
     * be non-null whenever container is, because it is dereferenced before anything checks it.
     * Exceptions thrown by the expand rule or by component constructors propagate to the caller.
     */
    public static Component make(JSONObject container, BuyEngine engine) throws Exception {
        IpChange ipChange_ = $ipChange;
        if (ipChange_ != null && ipChange_ instanceof IpChange) {
            return (Component)ipChange_.ipc$dispatch("make.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/wireless/trade/mbuy/sdk/engine/BuyEngine;)Lcom/taobao/wireless/trade/mbuy/sdk/co/Component;", new Object[]{container, engine});
        }
        if (container == null) {
            return null;
        }
        // The expand rule runs before the type and tag checks, so it can build components for
        // containers that lack either key or use descriptions unknown here. A null result means it
        // declined, and normal parsing continues.
        ExpandParseRule expandParseRule = engine.getExpandParseRule();
        if (expandParseRule != null) {
            Component component = expandParseRule.expandComponent(container, engine);
            if (component != null) {
                return component;
            }
        }
        String type = container.getString("type");
        String tag = container.getString("tag");
        // Both keys are required, even though a given container is dispatched on only one of them.
        if (type == null || tag == null) {
            return null;
        }
        ComponentType componentType = ComponentType.getComponentTypeByDesc(type);
        Component component2 = null;
        // Type takes priority: a container whose type maps to SELECT becomes a SelectComponent
        // whatever its tag says. Only types without a case here, such as ComponentType.UNKNOWN,
        // reach the tag switch under default.
        switch (componentType) {
            case TIPS:
                component2 = new TipsComponent(container, engine);
                break;
            case SELECT:
                component2 = new SelectComponent(container, engine);
                break;
            case RICHSELECT:
                component2 = new RichSelectComponent(container, engine);
                break;
            case MULTISELECT:
                component2 = new MultiSelectComponent(container, engine);
                break;
            case TOGGLE:
                component2 = new ToggleComponent(container, engine);
                break;
            case INPUT:
                component2 = new InputComponent(container, engine);
                break;
            case VERIFICATION_CODE:
                component2 = new VerificationCodeComponent(container, engine);
                break;
            case DATEPICKER:
                component2 = new DatePickerComponent(container, engine);
                break;
            case CASCADE:
                component2 = new CascadeComponent(container, engine);
                break;
            case LABEL:
                component2 = new LabelComponent(container, engine);
                break;
            case DYNAMIC:
                component2 = new DynamicComponent(container, engine);
                break;
            case CARDDECK:
                component2 = new CardDeckComponent(container, engine);
                break;
            case BRIDGE:
                component2 = new BridgeComponent(container, engine);
                break;
            case FLOATTIPS:
                component2 = new FloatTipsComponent(container, engine);
                break;
            case TABLE:
                component2 = new TableComponent(container, engine);
                break;
            default:
                // Example: a container whose type is not a basic kind but whose tag maps to
                // ADDRESS ends up here and becomes an AddressComponent. If the tag matches no case
                // either, component2 stays null and make returns null.
                ComponentTag componentTag = ComponentTag.getComponentTagByDesc(tag);
                switch (componentTag) {
                    case ROOT:
                        component2 = new RootComponent(container, engine);
                        break;
                    case REAL_PAY:
                        component2 = new RealPayComponent(container, engine);
                        break;
                    case ORDER_GROUP:
                        component2 = new OrderGroupComponent(container, engine);
                        break;
                    case ORDER_PAY:
                        component2 = new OrderPayComponent(container, engine);
                        break;
                    case ADDRESS:
                        component2 = new AddressComponent(container,engine);
                        break;
                    case ORDER_INFO:
                        component2 = new OrderInfoComponent(container,engine);
                        break;
                    case ITEM_PAY:
                        component2 =new ItemPayComponent(container,engine);
                        break;
                    case ITEM:
                        component2 =new ItemComponent(container,engine);
                        break;
                    case DELIVERY_METHOD:
                        component2 =new DeliveryMethodComponent(container,engine);
                        break;
                    case INVALID_GROUP:
                        component2 =new InvalidGroupComponent(container,engine);
                        break;
                    case ITEM_INFO:
                        component2 =new ItemInfoComponent(container,engine);
                        break;
                    case QUANTITY:
                        component2 =new QuantityComponent(container,engine);
                        break;
                    case TERMS:
                        component2 =new TermsComponent(container,engine);
                        break;
                    case SUBMIT_ORDER:
                        component2 =new SubmitOrderComponent(container,engine);
                        break;
                    case ACTIVITY:
                        component2 =new ActivityComponent(container,engine);
                        break;
                    case INSTALLMENT:
                        component2 =new InstallmentComponent(container,engine);
                        break;
                    case INSTALLMENT_TOGGLE:
                        component2 =new InstallmentToggleComponent(container,engine);
                        break;
                    case INSTALLMENT_PICKER:
                        component2 =new InstallmentPickerComponent(container,engine);
                        break;
                    case SERVICE_ADDRESS:
                        component2 =new ServiceAddressComponent(container,engine);
                        break;
                    case TAX_INFO:
                        component2 =new TaxInfoComponent(container,engine);
                        break;
                    case COUPON:
                        component2 =new CouponComponent(container,engine);
                        break;
                    case SHOP_PROMOTION_DETAIL:
                        component2 =new ShopPromotionDetailComponent(container,engine);
                        break;
                    case ORDER_BOND:
                        component2 =new OrderBondComponent(container,engine);
                        break;
                    case ORDER:
                        component2 =new OrderComponent(container,engine);
                        break;
                    case TOWN_REMIND:
                        component2 = new TownRemindComponent(container,engine);
                        break;
                    case SHIP_DATE_PICKER:
                        component2 = new ShipDatePickerComponent(container,engine);
                        break;
                }

        }
        // Each matched branch constructs a new instance on every call; nothing is cached or shared
        // between calls.
        return component2;
    }

    /**
     * Reports whether at least one of type or tag resolves to a known description. It builds
     * nothing and does not consult the engine's expand rule, so a container that only that rule
     * can handle counts as unrecognizable. Like make, it needs both keys present.
     */
    public static boolean isRecognizableComponent(JSONObject container) {
        IpChange ipChange_ = $ipChange;
        if (ipChange_ != null && ipChange_ instanceof IpChange) {
            return ((Boolean)ipChange_.ipc$dispatch("isRecognizableComponent.(Lcom/alibaba/fastjson/JSONObject;)Z", new Object[]{container})).booleanValue();
        }
        if (container == null) {
            return false;
        }

        String type = container.getString("type");
        String tag = container.getString("tag");

        if (type == null || tag == null) {
            return false;
        }

        ComponentType componentType = ComponentType.getComponentTypeByDesc(type);
        ComponentTag componentTag = ComponentTag.getComponentTagByDesc(tag);
        // A known type with an unknown tag, or an unknown type with a known tag, both count as
        // recognizable; only the case where both are UNKNOWN fails.
        if (componentType == ComponentType.UNKNOWN && componentTag == ComponentTag.UNKNOWN) {
            return false;
        }
        return true;
    }



}
