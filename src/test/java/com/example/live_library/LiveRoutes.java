package com.example.live_library;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.c_router.RouterPath;
import com.example.c_router.provider.IAppProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test side of the routes the live module calls but no class of the app declares yet
 * (PLAN: a later issue settles them). recordLost() records every lost path (ARouter's
 * DegradeService, asked only for paths without a target); appProvider() puts a recording
 * IAppProvider at /routpath_app/service for tests that follow a job past its calls.
 */
public final class LiveRoutes {

    public static final List<String> lost = new CopyOnWriteArrayList<>();
    public static final List<String> appCalls = new CopyOnWriteArrayList<>();

    private LiveRoutes() {
    }

    public static void recordLost() {
        lost.clear();
        put("/h16test/degrade", Lost.class, DegradeService.class.getName());
    }

    public static void appProvider() {
        appCalls.clear();
        put(RouterPath.ROUTER_PATH_TO_APP_SERVICE, AppProvider.class, null);
    }

    @SuppressWarnings("unchecked")
    private static void put(String path, Class<?> type, String providerName) {
        ARouter.getInstance(); // routes are loaded by the app's ARouter.init
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, type, path,
                    path.substring(1, path.indexOf('/', 1)), null, -1, Integer.MIN_VALUE);
            Field routes = warehouse.getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path, meta);
            if (providerName != null) {
                Field index = warehouse.getDeclaredField("providersIndex");
                index.setAccessible(true);
                ((Map<String, RouteMeta>) index.get(null)).put(providerName, meta);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Lost implements DegradeService {
        @Override
        public void onLost(Context context, Postcard postcard) {
            lost.add(postcard.getPath());
        }

        @Override
        public void init(Context context) {
        }
    }

    public static class AppProvider implements IAppProvider {
        @Override
        public void init(Context context) {
        }

        @Override
        public void bigImageBrowse(Activity activity, String url) {
            appCalls.add("bigImageBrowse " + url);
        }

        @Override
        public void saveIamgeToLocal(Activity activity, String url) {
            appCalls.add("saveIamgeToLocal " + url);
        }

        @Override
        public void onlyShareImage(Activity activity, String path) {
            appCalls.add("onlyShareImage " + path);
        }

        @Override
        public void banSideslipReturns(Activity activity) {
            appCalls.add("banSideslipReturns");
        }

        @Override
        public void updateLiveTaskStatus(int taskType, String liveId) {
            appCalls.add("updateLiveTaskStatus " + taskType + " " + liveId);
        }

        @Override
        public void updateTaskStatus(int taskType) {
            appCalls.add("updateTaskStatus " + taskType);
        }

        @Override
        public void topRightShare(Activity activity) {
            appCalls.add("topRightShare");
        }

        @Override
        public void hotAreaShare(Activity activity, String name) {
            appCalls.add("hotAreaShare " + name);
        }

        @Override
        public void banAleagueStateRefresh(Fragment fragment, boolean isRefresh) {
            appCalls.add("banAleagueStateRefresh " + isRefresh);
        }

        @Override
        public void umStatistics(String key, String key2) {
            appCalls.add("umStatistics " + key + key2);
        }
    }
}
