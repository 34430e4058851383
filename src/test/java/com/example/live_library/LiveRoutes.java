package com.example.live_library;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test side of the routes the live module calls: recordLost() records every lost path (ARouter's
 * DegradeService, asked only for paths without a target, such as the pages this source lacks).
 */
public final class LiveRoutes {

    public static final List<String> lost = new CopyOnWriteArrayList<>();

    private LiveRoutes() {
    }

    @SuppressWarnings("unchecked")
    public static void recordLost() {
        lost.clear();
        String path = "/h16test/degrade";
        ARouter.getInstance(); // routes are loaded by the app's ARouter.init
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Lost.class, path, "h16test", null, -1, Integer.MIN_VALUE);
            Field routes = warehouse.getDeclaredField("routes");
            routes.setAccessible(true);
            ((Map<String, RouteMeta>) routes.get(null)).put(path, meta);
            Field index = warehouse.getDeclaredField("providersIndex");
            index.setAccessible(true);
            ((Map<String, RouteMeta>) index.get(null)).put(DegradeService.class.getName(), meta);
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
}
