/*
 * Tells the user, at most once per launcher version code, that the running launcher version is
 * unsupported. notifyUser takes the tip path when the TIP_SYSTEM category is enabled and otherwise
 * posts a Toast to the main looper. On the tip path, hookHomePage resolves reflection handles from
 * the resolver's query results and registers an Xposed interceptor on the tip manager's
 * constructor; retryShowTip waits for the home page, and showTipHook builds proxies and calls the
 * show method. The last notified version code is kept in the module's shared preferences and
 * checked by shouldNotify, and most failures fall back to a Toast.
 */
package unnamed;

import android.util.Log;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedInterfaceWrapper;

import java.lang.invoke.VarHandle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.MethodData;

/**
 * Tells the user that the running Niagara version isn't supported yet: as a launcher tip when the
 * tip system is available, otherwise (or when the tip fails) as a Toast.
 */
public final class UnsupportedVersionTip {
    public final NiagaraPrivateSpaceModule module;
    /**
     * Supplies query results: lists keyed by DescriptorKey through rowsFor, and single field
     * results through handles.
     */
    public final HookRegistry resolver;
    public final ClassLoader classLoader;
    /**
     * Decides whether the version is supported and which hook categories are enabled.
     */
    public final FeatureSet versionChecker;
    /**
     * Only its module is used here, for logging.
     */
    public final HookScheduler hostHolder;
    /**
     * Compared with the stored value to tell whether this version was already announced; it is 0
     * when no version is known.
     */
    public final long niagaraVersionCode;
    public final String message;

    /**
     * Bound to the main looper, so posted Toast tasks and retry steps run on the UI thread.
     */
    public final Handler handler;

    public UnsupportedVersionTip(
        NiagaraPrivateSpaceModule module,
        HookRegistry resolver,
        ClassLoader classLoader,
        FeatureSet niagaraVersionChecker,
        AppVersion unsupportedVersion,
        HookScheduler hostHolder
    ) {

        this.module = module;
        this.resolver = resolver;
        this.classLoader = classLoader;
        this.versionChecker = niagaraVersionChecker;
        this.hostHolder = hostHolder;
        this.handler = new Handler(Looper.getMainLooper());

        // With a null unsupportedVersion the code is 0 and the name is "?", so the message ends
        // in "? yet". A non-null object with a null name keeps its code but still shows "?".
        this.niagaraVersionCode = unsupportedVersion != null ? unsupportedVersion.versionCode : 0;
        String versionDisplayed;
        if (unsupportedVersion != null && unsupportedVersion.versionName != null) {
            versionDisplayed = unsupportedVersion.versionName;
        } else {
            versionDisplayed = "?";
        }
        this.message = "Niagara Private Space doesn't support Niagara " + versionDisplayed + " yet";
    }

    /** Whether Niagara is unsupported and the user hasn't been told about this version yet. */
    public boolean shouldNotify()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // ActivityThread.currentApplication is a static hidden platform method, reached by
        // reflection and invoked with a null receiver.
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Method currentApplicationMethod = activityThread.getMethod("currentApplication");
        Object currentApplicationResult = currentApplicationMethod.invoke(null);
        Application application = (Application) currentApplicationResult;

        SharedPreferences prefs = application.getSharedPreferences("niagara_private_space", Context.MODE_PRIVATE);
        // Stays null when nothing was stored, so a first run is told apart from a stored value of
        // 0.
        Long lastNotifiedVersionCode = null;
        if (prefs.contains("last_notified_niagara_version_code")) {
            lastNotifiedVersionCode = prefs.getLong("last_notified_niagara_version_code", 0);
        }
        // Comparing the Long with the long unboxes it. A stored 100 against a current 100 gives
        // false; against 101 it gives true if the version is unsupported.
        return !versionChecker.isActive() &&  (lastNotifiedVersionCode == null || lastNotifiedVersionCode != niagaraVersionCode);
    }

    /** Records that the user was told, then shows the launcher's tip; falls back to a Toast. */
    public void showTipHook(Object home, LauncherHookInstaller hooks) {
        try {
            // Reads the home page object from home, then the tip factory from that object, through
            // fields made accessible in hookHomePage.
            Object factoryField = ((Field) hooks.homePageField).get(home);
            Object factory = ((Field) hooks.factoryInstanceField).get(factoryField);

            if (factory != null) {
                String text = this.message;
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplicationMethod = activityThread.getMethod("currentApplication");
                Object currentApplicationResult = currentApplicationMethod.invoke(null);
                Context context = (Application) currentApplicationResult;
                // Shared by all three proxies built below, so each handler sees the same values
                // and the same released flag.
                ProxyHandlerSupport state = new ProxyHandlerSupport();

                // the proxies are created in the loader that defines the tip's callback type
                ClassLoader tipLoader;
                int id;
                // === Set `label` field value ===
                {
                    state.state = hooks;
                    state.proxy = factory;
                    state.label = text;
                    // The tip callback type is the show method's second parameter; its class
                    // loader defines every proxy here so their interface types resolve.
                    Class<?> tipCallbackType = ((Method) hooks.showMethod).getParameterTypes()[1];
                    tipLoader = tipCallbackType.getClassLoader();
                    state.type = ((Method) hooks.factoryMethod).getParameterTypes()[1];
                }

                // === Set `mode` field value ===
                {
                    Class tipModeType = ((Method) hooks.showMethod).getParameterTypes()[0];
                    // The mode constant is looked up by name on the enum type of the show method's
                    // first parameter. Enum.valueOf throws IllegalArgumentException if it is
                    // missing, and that leaves through the outer catch.
                    Enum tipMode = Enum.valueOf(tipModeType, "XIAOMI_FULL_SCREEN_GESTURES_MIUI_12");
                    state.mode = tipMode;
                }
                // === Set `counter` field value ===
                {
                    // getIdentifier returns 0 when no such resource exists; then failState runs
                    // and the method returns before anything is stored or shown.
                    id = context.getResources().getIdentifier("button_dismiss", "string", context.getPackageName());
                    if (id != 0) {
                        state.counter = id;
                    } else {
                        DexQueryMapper.failState("Check failed.");
                        return;
                    }
                }
                // === Set `limit` field value ===
                {
                    // Unlike counter, a 0 from a missing drawable is kept and passed on.
                    state.limit = context.getResources().getIdentifier("ic_ip_act_info", "drawable", context.getPackageName());
                }
                // === Set `pending` field value ===
                {
                    // The factory method's seventh and eighth parameter types give the interfaces
                    // for pending and cached. The two handlers differ only in fallback: true here
                    // and null there.
                    Class pendingType = ((Method) hooks.factoryMethod).getParameterTypes()[6];
                    Class[] interfaces = new Class[] { pendingType };
                    ProxyInvocationHandler handler = new ProxyInvocationHandler();
                    handler.state = state;
                    handler.fallback = true;
                    // Orders the handler's field writes before the proxy that holds it is created,
                    // so any thread that sees the proxy also sees state and fallback set.
                    VarHandle.storeStoreFence();
                    Object proxy = Proxy.newProxyInstance(tipLoader, interfaces, handler);
                    state.pending = proxy;
                }

                // === Set `cached` field value ===
                {
                    Class cachedType = ((Method) hooks.factoryMethod).getParameterTypes()[7];
                    Class[] interfaces = {cachedType};
                    ProxyInvocationHandler fallback_handler = new ProxyInvocationHandler();
                    fallback_handler.state = state;
                    fallback_handler.fallback = null;
                    VarHandle.storeStoreFence();
                    Object fallback_proxy = Proxy.newProxyInstance(tipLoader, interfaces, fallback_handler);
                    state.cached = fallback_proxy;
                }

                // === Set `tag` field value ===
                {
                    // The tag proxy implements the show method's callback type, with a handler
                    // that shares the same state.
                    Class[] interfaces = new Class[] { ((Method) hooks.showMethod).getParameterTypes()[1] };
                    PredicateProxyHandler handler = new PredicateProxyHandler();
                    handler.state = state;
                    VarHandle.storeStoreFence();
                    Object proxy = Proxy.newProxyInstance(tipLoader, interfaces, handler);
                    state.tag = proxy;
                }

                VarHandle.storeStoreFence();
                // The version is recorded with a synchronous commit before show is tried, so it
                // counts as announced even if the tip then fails and a Toast is used instead.
                Object cachedActivityThreadResult = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                Application notifiedAppCtx = (Application) cachedActivityThreadResult;
                notifiedAppCtx.getSharedPreferences("niagara_private_space", 0).edit().putLong("last_notified_niagara_version_code", niagaraVersionCode).commit();
                try {
                    Method showMethod = (Method) hooks.showMethod;
                    // Reflection wraps any exception thrown by the show method in
                    // InvocationTargetException, which the catch below receives.
                    showMethod.invoke(home, state.mode, state.tag);
                    ((NiagaraPrivateSpaceModule) this.hostHolder.target).log(Log.INFO, "NiagaraPrivateSpace", "showing the unsupported-version tip");
                    return;
                } catch (Throwable e) {
                    ((NiagaraPrivateSpaceModule) this.hostHolder.target).log(Log.WARN, "NiagaraPrivateSpace", "the unsupported-version tip failed; taking it back and showing a Toast instead", e);
                    // Marks the shared state released and calls show once more. Any failure of
                    // that second call is wrapped and dropped, so the Toast is still tried.
                    state.released = true;

                    try {
                        Method showMethod = (Method) hooks.showMethod;
                        showMethod.invoke(home, state.mode, state.tag);
                    } catch (Throwable retryError) {
                        InternalUtils.createFailure(retryError);
                    }

                    Object result;
                    try {
                        this.showToast();
                        // result holds EmptySource.EMPTY_VALUE on success or the wrapped failure otherwise;
                        // exceptionOrNull returns a throwable only in the second case.
                        result = EmptySource.EMPTY_VALUE;
                    } catch (Throwable toastError) {
                        result = InternalUtils.createFailure(toastError);
                    }

                    Throwable toastFailure = ResultBox.exceptionOrNull(result);
                    if (toastFailure != null) {
                        ((NiagaraPrivateSpaceModule) this.hostHolder.target).log(Log.WARN, "NiagaraPrivateSpace", "showing the unsupported-version Toast failed", toastFailure);
                    }

                    return ;
                }
            }
            // Reached only when the factory field held null.
            DexQueryMapper.failState("no tip factory");
        } catch (Throwable undeclared) {
            // Checked exceptions from reflection leave unwrapped through rethrowUnchecked.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Shows the tip once the home page is attached and not paused, checking again every 500 ms
     * up to 120 times; shows a Toast instead when this fails.
     */
    public void retryShowTip(Object home, LauncherHookInstaller hooks, int index) {
        HookScheduler hostHolder = this.hostHolder;
        XposedInterfaceWrapper module = (NiagaraPrivateSpaceModule) hostHolder.target;
        try {
            // Checked on every attempt, so once a tip or Toast has recorded this version the
            // retries stop.
            if (!this.shouldNotify()) {
                return;
            }

            Object attachedHomePageField = ((Field)hooks.homePageField).get(home);
            // The page counts as ready when the home page field is set and the paused flag is
            // false.
            if (attachedHomePageField != null && !((Field)hooks.pausedField).getBoolean(home)) {
                this.showTipHook(home, hooks);
                return;
            }

            // Below 120, posts a NextStepTask holding this object, home, hooks and this call's
            // index to the main looper after 500 ms. At 120 or more the loop ends with a log line,
            // and the tip waits for the next start.
            if (index < 120) {
                NextStepTask task = new NextStepTask();
                task.host = this;
                task.target = home;
                task.installer = hooks;
                task.index = index;
                VarHandle.storeStoreFence();
                this.handler.postDelayed(task, 500L);
                return;
            }

            module.log(Log.INFO, "NiagaraPrivateSpace", "the home page did not come up in time for the unsupported-version tip; trying next start");
            return;
        } catch (Throwable fallbackException) {
            // Any failure above, including one from showTipHook, ends in a Toast if the user still
            // needs telling. The version is recorded first so the Toast is not repeated.
            module.log(Log.WARN, "NiagaraPrivateSpace", "showing the unsupported-version tip failed", fallbackException);

            try {
                boolean fallbackShouldNotify = this.shouldNotify();
                if (!fallbackShouldNotify) {
                    return;
                }

                Object fallbackCachedActivityThreadResult = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke((Object)null);

                ((Application)fallbackCachedActivityThreadResult)
                    .getSharedPreferences("niagara_private_space", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("last_notified_niagara_version_code", this.niagaraVersionCode)
                    .commit();

                this.showToast();
                return;
            } catch (Throwable toastFailure) {
                ((NiagaraPrivateSpaceModule) hostHolder.target).log(Log.WARN, "NiagaraPrivateSpace", "showing the unsupported-version Toast failed", toastFailure);
            }
        }
    }

    /** Shows the unsupported-version message as a Toast. */
    public void showToast() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplicationMethod = activityThread.getMethod("currentApplication");
            Object currentApplicationResult = currentApplicationMethod.invoke(null);
            Application context = (Application) currentApplicationResult;
            // Uses the application context, so no activity is needed, and LENGTH_LONG.
            Toast.makeText(context, this.message, Toast.LENGTH_LONG).show();
            ((NiagaraPrivateSpaceModule) this.hostHolder.target).log(Log.INFO, "NiagaraPrivateSpace", "showed the unsupported-version notice as a Toast");
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** Tells the user that this Niagara version isn't supported, as a tip or as a Toast. */
    public void notifyUser() {
        try {
            // The tip path is chosen only when TIP_SYSTEM is among the enabled categories; every
            // other case gets the Toast.
            TipStyle style =
                versionChecker.enabledCategories().contains(HookCategory.TIP_SYSTEM) ? TipStyle.TIP :
                    TipStyle.TOAST
                ;

            // The cases match ordinals, so they depend on the order in which TipStyle declares TIP
            // and TOAST.
            switch (style.ordinal()) {
                case 0:
                    hookHomePage();
                    break;
                case 1:
                    // The Toast task is posted to the main looper rather than run on the calling
                    // thread.
                    NotifyVersionTask task = new NotifyVersionTask();
                    task.versionNotifier = this;
                    VarHandle.storeStoreFence();
                    handler.post(task);
                    break;
                default:
                    throw new HookFailure();
            }
        } catch (Throwable e) {
            ((NiagaraPrivateSpaceModule) this.hostHolder.target).log(Log.WARN, "NiagaraPrivateSpace", "telling the user about the unsupported Niagara version failed", e);
            // A failure while hooking still ends in a posted Toast; a failure to post is wrapped
            // and dropped.
            try {
                NotifyVersionTask task = new NotifyVersionTask();
                task.versionNotifier = this;
                VarHandle.storeStoreFence();
                handler.post(task);
            } catch (Throwable ee) {
                InternalUtils.createFailure(ee);
            }
        }
    }

    /** Hooks the tip manager's constructor so the tip can be shown on the home page. */
    public void hookHomePage() {
        // Each descriptor key is looked up in the resolver's query results. The manager entry
        // gives the constructor to hook, and the register and factory entries give the show and
        // factory methods, all loaded through the module's class loader.
        MethodData managerData = (MethodData)
            CollectionUtilsKt.single(
                this.resolver.rowsFor(DescriptorKey.TIP_MANAGER)
            );

        ClassLoader loader = this.classLoader;
        Constructor constructor = managerData.getConstructorInstance(loader);
        Method showMethod = ((MethodData)
            CollectionUtilsKt.single(
                this.resolver.rowsFor(DescriptorKey.TIP_REGISTER)
            )).getMethodInstance(loader);

        Method factoryMethod = ((MethodData)
            CollectionUtilsKt.single(
                this.resolver.rowsFor(DescriptorKey.TIP_FACTORY)
            )).getMethodInstance(loader);

        // The three fields come from handles. If any one is missing, failArgument runs and the
        // method returns with no hook installed.
        Map handles = (Map)this.resolver.handles;
        FieldData homePageData = (FieldData)handles.get(DescriptorKey.TIP_HOME_PAGE);
        if (homePageData == null) {
            DexQueryMapper.failArgument("Required value was null.");
            return;
        }

        Field homePageField = homePageData.getFieldInstance(loader);
        FieldData pausedData = (FieldData)handles.get(DescriptorKey.TIP_PAUSED);
        if (pausedData == null) {
            DexQueryMapper.failArgument("Required value was null.");
            return;
        }

        Field pausedField = pausedData.getFieldInstance(loader);
        FieldData factoryInstanceData = (FieldData)handles.get(DescriptorKey.TIP_FACTORY_INSTANCE);
        if (factoryInstanceData == null) {
            DexQueryMapper.failArgument("Required value was null.");
            return;
        }

        Field factoryInstanceField = factoryInstanceData.getFieldInstance(loader);

        LauncherHookInstaller hooks = new LauncherHookInstaller();
        hooks.showMethod = showMethod;
        hooks.factoryMethod = factoryMethod;
        hooks.homePageField = homePageField;
        hooks.pausedField = pausedField;
        hooks.factoryInstanceField = factoryInstanceField;
        // Made accessible so the later reads in showTipHook and retryShowTip can reach non-public
        // fields.
        homePageField.setAccessible(true);
        pausedField.setAccessible(true);
        factoryInstanceField.setAccessible(true);
        VarHandle.storeStoreFence();
        // The hook goes on the tip manager's constructor through this module's Xposed interface.
        XposedInterface.HookBuilder builder = ((XposedInterfaceWrapper)module)
            .hook(constructor);
        // Kind 1 of ProfileMenuHooker receives this object and the handle set. The fence before
        // intercept makes those writes visible to whichever thread later runs the constructor.
        ProfileMenuHooker interceptor = new ProfileMenuHooker((byte) 1);

        interceptor.target = this;
        interceptor.owner = hooks;
        VarHandle.storeStoreFence();
        builder.intercept(interceptor);
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
