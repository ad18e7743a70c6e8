/*
 * Java-side binding for a RenderScript script loaded from the "rotate" resource, exposing three
 * script globals (inImage, inWidth, inHeight) and four per-element kernels. Constructing it loads
 * the script's bitcode and builds the element descriptors used to validate kernel arguments. The
 * globals are written through synchronized setters that update the script slot and keep a Java
 * copy. The getters return that copy. Kernels are launched through the forEach methods. Each
 * forEach checks that its input and output allocations hold U8_4 elements and have identical
 * shapes, then dispatches the kernel by slot number 1 to 4. Every public instance method first
 * consults the static $ipChange hook; when it is set, the call goes to the hook and the method's
 * own body is skipped.
 */
package com.taobao.camera.rsscript;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ScriptC_rotate extends ScriptC {
    // Hot-patch hook; when set, calls are routed through it instead of the local implementation.
    public static transient volatile IpChange $ipChange;
    /**
     * Kernel slot numbers in the script. The forEach and getKernelID methods pass these same
     * numbers as literals, so a renumbering has to be made in both places.
     */
    private static final int mExportForEachIdx_rotate_90_anticlockwise = 3;
    private static final int mExportForEachIdx_rotate_90_anticlockwise_and_mirror = 1;
    private static final int mExportForEachIdx_rotate_90_clockwise = 4;
    private static final int mExportForEachIdx_rotate_90_clockwise_and_mirror = 2;
    /**
     * Global variable slots: inImage 0, inWidth 1, inHeight 2. The setters and getFieldID methods
     * repeat these as literals.
     */
    private static final int mExportVarIdx_inHeight = 2;
    private static final int mExportVarIdx_inImage = 0;
    private static final int mExportVarIdx_inWidth = 1;
    /**
     * Resource name handed to ScriptC to locate the script, alongside the 32-bit and 64-bit
     * bitcode from rotateBitCode.
     */
    private static final String __rs_resource_name = "rotate";
    private Element __ALLOCATION;
    private Element __I32;
    /**
     * Element descriptor that every forEach compares both allocations against; it is built once
     * per instance for this RenderScript context.
     */
    private Element __U8_4;
    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_I32;
    /**
     * Java-side copies of the script globals, assigned right after each setVar and returned by the
     * getters without reading back from the script.
     */
    private int mExportVar_inHeight;
    private Allocation mExportVar_inImage;
    private int mExportVar_inWidth;

    public ScriptC_rotate(RenderScript renderScript) {
        super(renderScript, __rs_resource_name, rotateBitCode.getBitCode32(), rotateBitCode.getBitCode64());
        // Elements are created from the same RenderScript context the script was loaded into, so
        // compatibility checks compare like with like.
        this.__ALLOCATION = Element.ALLOCATION(renderScript);
        this.__I32 = Element.I32(renderScript);
        this.__U8_4 = Element.U8_4(renderScript);
    }

    /**
     * Writes slot 0 first and only then caches the allocation. Because the method is synchronized,
     * the slot and the cached copy change together with respect to other setters on this instance.
     */
    public synchronized void set_inImage(Allocation allocation) {
        IpChange change = $ipChange;
        // A non-null hook receives this and the arguments boxed in an Object array, keyed by the
        // method name plus its JVM descriptor. Neither setVar nor the cache update then runs.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("set_inImage.(Landroid/renderscript/Allocation;)V",
                    new Object[]{this, allocation});
            return;
        }
        setVar(0, allocation);
        this.mExportVar_inImage = allocation;
    }

    public Allocation get_inImage() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Allocation) change.ipc$dispatch("get_inImage.()Landroid/renderscript/Allocation;",
                    new Object[]{this});
        }
        // Returns the last allocation passed to set_inImage, or null if it was never set.
        return this.mExportVar_inImage;
    }

    public Script.FieldID getFieldID_inImage() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.FieldID) change.ipc$dispatch("getFieldID_inImage.()Landroid/renderscript/Script$FieldID;",
                    new Object[]{this});
        }
        // Builds the FieldID for global slot 0, passing null for the script group.
        return createFieldID(0, null);
    }

    public synchronized void set_inWidth(int width) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The width is boxed because the hook only takes Object arguments.
            change.ipc$dispatch("set_inWidth.(I)V", new Object[]{this, new Integer(width)});
            return;
        }
        // Slot 1 is written before the cache, matching the order used by the other setters.
        setVar(1, width);
        this.mExportVar_inWidth = width;
    }

    public int get_inWidth() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The hook returns an Object, which is unboxed through Number, so any numeric boxed
            // result is accepted.
            return ((Number) change.ipc$dispatch("get_inWidth.()I", new Object[]{this})).intValue();
        }
        // Holds 0 until set_inWidth runs, the default for an int field.
        return this.mExportVar_inWidth;
    }

    public Script.FieldID getFieldID_inWidth() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.FieldID) change.ipc$dispatch("getFieldID_inWidth.()Landroid/renderscript/Script$FieldID;",
                    new Object[]{this});
        }
        return createFieldID(1, null);
    }

    public synchronized void set_inHeight(int height) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("set_inHeight.(I)V", new Object[]{this, new Integer(height)});
            return;
        }
        // Slot 2 is written before the cached height is replaced. If setVar throws, the cache
        // keeps its old value.
        setVar(2, height);
        this.mExportVar_inHeight = height;
    }

    public int get_inHeight() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("get_inHeight.()I", new Object[]{this})).intValue();
        }
        // Holds 0 until set_inHeight runs.
        return this.mExportVar_inHeight;
    }

    public Script.FieldID getFieldID_inHeight() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.FieldID) change.ipc$dispatch("getFieldID_inHeight.()Landroid/renderscript/Script$FieldID;",
                    new Object[]{this});
        }
        // Builds the FieldID for global slot 2, the same slot that set_inHeight writes.
        return createFieldID(2, null);
    }

    public Script.KernelID getKernelID_rotate_90_anticlockwise_and_mirror() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.KernelID) change.ipc$dispatch("getKernelID_rotate_90_anticlockwise_and_mirror.()Landroid/renderscript/Script$KernelID;",
                    new Object[]{this});
        }
        // Requests slot 1 with signature value 59, the same value all four getKernelID methods
        // pass. The two nulls leave the input and output Elements unspecified.
        return createKernelID(1, 59, null, null);
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation allocation, Allocation allocation2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_anticlockwise_and_mirror.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;)V",
                    new Object[]{this, allocation, allocation2});
            return;
        }
        // Delegates with null LaunchOptions, so the kernel runs over the full extent of the
        // allocations.
        forEach_rotate_90_anticlockwise_and_mirror(allocation, allocation2, (LaunchOptions) null);
    }

    public void forEach_rotate_90_anticlockwise_and_mirror(Allocation allocation, Allocation allocation2, LaunchOptions launchOptions) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_anticlockwise_and_mirror.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;Landroid/renderscript/Script$LaunchOptions;)V",
                    new Object[]{this, allocation, allocation2, launchOptions});
            return;
        }
        // Both allocations must hold U8_4 elements. This is checked before any shape comparison,
        // so a wrong element type reports the type mismatch even when the shapes also differ.
        if (!allocation.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!allocation2.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type type = allocation.getType();
        Type type2 = allocation2.getType();
        // Shapes must match in count, X, Y, Z, faces and mipmaps. For example, a 640x480 input
        // paired with a 480x640 output fails on getX (640 vs 480) and throws, so the output must
        // be allocated with the input's own X and Y.
        if (type.getCount() != type2.getCount() || type.getX() != type2.getX() || type.getY() != type2.getY()
                || type.getZ() != type2.getZ() || type.hasFaces() != type2.hasFaces()
                || type.hasMipmaps() != type2.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Dispatches kernel slot 1 with no user data. Any launchOptions given narrow the iteration
        // range.
        forEach(1, allocation, allocation2, null, launchOptions);
    }

    public Script.KernelID getKernelID_rotate_90_clockwise_and_mirror() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.KernelID) change.ipc$dispatch("getKernelID_rotate_90_clockwise_and_mirror.()Landroid/renderscript/Script$KernelID;",
                    new Object[]{this});
        }
        // Slot 2, paired with forEach(2, ...) in forEach_rotate_90_clockwise_and_mirror.
        return createKernelID(2, 59, null, null);
    }

    public void forEach_rotate_90_clockwise_and_mirror(Allocation allocation, Allocation allocation2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_clockwise_and_mirror.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;)V",
                    new Object[]{this, allocation, allocation2});
            return;
        }
        // Null LaunchOptions again means the whole allocation is processed.
        forEach_rotate_90_clockwise_and_mirror(allocation, allocation2, (LaunchOptions) null);
    }

    public void forEach_rotate_90_clockwise_and_mirror(Allocation allocation, Allocation allocation2, LaunchOptions launchOptions) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_clockwise_and_mirror.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;Landroid/renderscript/Script$LaunchOptions;)V",
                    new Object[]{this, allocation, allocation2, launchOptions});
            return;
        }
        // Same U8_4 checks as the other kernels: input first, then output.
        if (!allocation.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!allocation2.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type type = allocation.getType();
        Type type2 = allocation2.getType();
        // Identical-shape rule as above. A mismatch throws before anything is dispatched.
        if (type.getCount() != type2.getCount() || type.getX() != type2.getX() || type.getY() != type2.getY()
                || type.getZ() != type2.getZ() || type.hasFaces() != type2.hasFaces()
                || type.hasMipmaps() != type2.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Launches kernel slot 2.
        forEach(2, allocation, allocation2, null, launchOptions);
    }

    public Script.KernelID getKernelID_rotate_90_anticlockwise() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.KernelID) change.ipc$dispatch("getKernelID_rotate_90_anticlockwise.()Landroid/renderscript/Script$KernelID;",
                    new Object[]{this});
        }
        // Slot 3, paired with forEach(3, ...) below.
        return createKernelID(3, 59, null, null);
    }

    public void forEach_rotate_90_anticlockwise(Allocation allocation, Allocation allocation2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_anticlockwise.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;)V",
                    new Object[]{this, allocation, allocation2});
            return;
        }
        forEach_rotate_90_anticlockwise(allocation, allocation2, (LaunchOptions) null);
    }

    public void forEach_rotate_90_anticlockwise(Allocation allocation, Allocation allocation2, LaunchOptions launchOptions) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_anticlockwise.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;Landroid/renderscript/Script$LaunchOptions;)V",
                    new Object[]{this, allocation, allocation2, launchOptions});
            return;
        }
        // Element checks run before the Type objects are fetched for the shape comparison.
        if (!allocation.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!allocation2.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type type = allocation.getType();
        Type type2 = allocation2.getType();
        if (type.getCount() != type2.getCount() || type.getX() != type2.getX() || type.getY() != type2.getY()
                || type.getZ() != type2.getZ() || type.hasFaces() != type2.hasFaces()
                || type.hasMipmaps() != type2.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Launches kernel slot 3 once both checks pass.
        forEach(3, allocation, allocation2, null, launchOptions);
    }

    public Script.KernelID getKernelID_rotate_90_clockwise() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Script.KernelID) change.ipc$dispatch("getKernelID_rotate_90_clockwise.()Landroid/renderscript/Script$KernelID;",
                    new Object[]{this});
        }
        // Slot 4, paired with forEach(4, ...) below.
        return createKernelID(4, 59, null, null);
    }

    public void forEach_rotate_90_clockwise(Allocation allocation, Allocation allocation2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_clockwise.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;)V",
                    new Object[]{this, allocation, allocation2});
            return;
        }
        forEach_rotate_90_clockwise(allocation, allocation2, (LaunchOptions) null);
    }

    public void forEach_rotate_90_clockwise(Allocation allocation, Allocation allocation2, LaunchOptions launchOptions) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("forEach_rotate_90_clockwise.(Landroid/renderscript/Allocation;Landroid/renderscript/Allocation;Landroid/renderscript/Script$LaunchOptions;)V",
                    new Object[]{this, allocation, allocation2, launchOptions});
            return;
        }
        if (!allocation.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!allocation2.getType().getElement().isCompatible(this.__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type type = allocation.getType();
        Type type2 = allocation2.getType();
        // Same shape rule as above. An allocation with mipmaps paired with one without also
        // throws, even if X and Y agree.
        if (type.getCount() != type2.getCount() || type.getX() != type2.getX() || type.getY() != type2.getY()
                || type.getZ() != type2.getZ() || type.hasFaces() != type2.hasFaces()
                || type.hasMipmaps() != type2.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // Launches kernel slot 4.
        forEach(4, allocation, allocation2, null, launchOptions);
    }

    /**
     * Fallback the hook uses to reach superclass methods. No method name is handled, so every call
     * ends in an InstantReloadException naming the method, its hashCode and this class.
     */
    public static Object ipc$super(ScriptC_rotate script, String methodName, Object... args) {
        try {
            // The hash is used only for the message. A null methodName throws NullPointerException
            // here, and that is rethrown the same way.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/camera/rsscript/ScriptC_rotate"));
        } catch (Throwable undeclared$) {
            // Any throwable from the try, including the InstantReloadException, leaves unchecked
            // through rethrow$ without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is, and
        // the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
