/*
 * Builds one instance of each module service at startup and hands it out by interface. A static
 * table maps each service interface's canonical name to the name of its implementation class. init
 * creates each implementation by reflection, calls its init with the Application and stores it.
 * getService then looks the instance up by the interface's canonical name. init must run before
 * getService, and it returns at once if the services map already holds anything.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telmeno.core.base.services.base.IModuleService;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.Strings;

public class ModuleService {

    /**
     * module名称：IModuleService实现类所在的全路径名
     */
    private static final Map<String, String> implClassNames = new HashMap<>();

    static {
        implClassNames.put(Objects.requireNonNull(IModuleSceneAdService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(ISdkConfigService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(IUserService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(ISupportService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(IWeChatService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(IAliSdkService.class.getCanonicalName()), Strings.decode(""));
        implClassNames.put(Objects.requireNonNull(IInnerBuyService.class.getCanonicalName()), Strings.decode(""));
    }
    /**
     * Filled only by init and keyed by the same canonical interface names as implClassNames.
     */
    private static final Map<String, IModuleService> services = new HashMap<>();

    @NonNull
    private static IModuleService createService(String moduleName) {
        String implClassName = moduleName + Strings.decode("");
        try {
            return (IModuleService) (Class.forName(implClassName).newInstance());
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(Strings.decode("") + implClassName + Strings.decode("") + moduleName + Strings.decode("") + e.getMessage());
        }
    }

    @NonNull
    public static <T extends IModuleService> T getService(Class<T> clazz) {
        // This is an unchecked cast: whatever is stored under the interface's canonical name is
        // returned as T. Before init, or for an interface missing from the table, the map holds no
        // entry for it.
        return (T) services.get(clazz.getCanonicalName());
    }

    public static void init(Application application) {
        if (!services.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : implClassNames.entrySet()) {
            final String name = entry.getKey();
            final String className = entry.getValue();

            IModuleService service;
            try {
                service = (IModuleService) (Class.forName(
                        className).newInstance());
            } catch (Exception e) {
                // A failure of the configured class is only logged as a warning. The derived-name
                // fallback then decides whether init carries on.
                LogUtils.logw(null, Strings.decode("") + className + Strings.decode(""));
                service = createService(name);
            }

            // Each service is initialised before it is put in the map.
            service.init(application);

            services.put(name, service);
        }
    }

}
