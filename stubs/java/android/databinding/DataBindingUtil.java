/*
 * Stand-in for the Android data binding runtime (android.databinding), whose 3.x library no registry
 * serves: makes the generated binding of a layout (setContentView, inflate, bind), as the app's base
 * screens and the generated bindings in com.torrero.databinding call it.
 */
package android.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * The binding class of a layout is found from the layout's name and the root tag of the inflated
 * view, as the data binding compiler names them: layout "activity_nick_name" in package P, root
 * tag "layout/activity_nick_name_0", gives P.databinding.ActivityNickNameBindingImpl; a root tag
 * "layout-v21/title_back_text_0" gives P.databinding.TitleBackTextBindingV21Impl. P is the package
 * of the layout resource. The class is made through its (DataBindingComponent, View) constructor.
 */
public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;
    private static final Map<String, Constructor<?>> CONSTRUCTORS = new HashMap<>();

    private DataBindingUtil() {
    }

    /**
     * The component that bindings get when none is given: none (null) in this app.
     */
    @Nullable
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Sets the activity's content to the layout and returns the layout's binding.
     */
    public static <T extends ViewDataBinding> T setContentView(@NonNull Activity activity, @LayoutRes int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Only the last child of the content view is bound; the real setContentView binds each
        // added child when the layout adds more than one.
        return bind(sDefaultComponent, contentView.getChildAt(contentView.getChildCount() - 1), layoutId);
    }

    /**
     * Inflates the layout and returns its binding. With attachToParent the layout is added to
     * parent, as with LayoutInflater.
     */
    static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater, @LayoutRes int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
        if (parent != null && attachToParent) {
            int before = parent.getChildCount();
            inflater.inflate(layoutId, parent, true);
            return bind(bindingComponent, parent.getChildAt(before), layoutId);
        }
        View root = inflater.inflate(layoutId, parent, false);
        return bind(bindingComponent, root, layoutId);
    }

    /**
     * The binding of an inflated layout whose root is root: the one already made for it, else a
     * new one of the class that the layout and its root tag name.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, @LayoutRes int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        // The real runtime gets the binding from its generated DataBinderMapper. This stub finds
        // the class by name through reflection, so a missing class fails only here, at run time.
        Constructor<?> constructor = bindingConstructor(root, layoutId);
        try {
            return (T) constructor.newInstance(bindingComponent, root);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Constructor<?> bindingConstructor(View root, int layoutId) {
        Resources resources = root.getResources();
        String layoutName = resources.getResourceEntryName(layoutId);
        Object tag = root.getTag();
        String tagLayout = tag instanceof String ? ViewDataBinding.layoutNameOfRootTag((String) tag) : null;
        if (tagLayout == null) {
            throw new RuntimeException("view must have a tag: the root of layout " + layoutName
                    + " has none of the form layout/" + layoutName + "_0 (found " + tag + ")");
        }
        if (!tagLayout.equals(layoutName)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
        String folder = ((String) tag).substring(0, ((String) tag).indexOf('/'));
        String className = resources.getResourcePackageName(layoutId) + ".databinding."
                + camelCase(layoutName) + "Binding" + camelCase(folder.substring("layout".length())) + "Impl";
        synchronized (CONSTRUCTORS) {
            Constructor<?> constructor = CONSTRUCTORS.get(className);
            if (constructor == null) {
                try {
                    constructor = Class.forName(className, true, DataBindingUtil.class.getClassLoader())
                            .getConstructor(DataBindingComponent.class, View.class);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    throw new RuntimeException("No binding class " + className + " for layout " + layoutName, e);
                }
                CONSTRUCTORS.put(className, constructor);
            }
            return constructor;
        }
    }

    /**
     * "activity_nick_name" gives "ActivityNickName"; "-v21" gives "V21".
     */
    private static String camelCase(String name) {
        StringBuilder out = new StringBuilder();
        boolean upper = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_' || c == '-') {
                upper = true;
            } else if (upper) {
                out.append(Character.toUpperCase(c));
                upper = false;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
