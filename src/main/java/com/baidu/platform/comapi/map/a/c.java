/*
 * Builds a map view on top of a_2. The constructor installs a d object through a(...), builds a
 * c$a projection from a_3 and sets e$a.DEFAULT. a(h$a) then adds four named layers and throws as
 * soon as one returns 0; after that it creates the compass layer, the logo overlay and the f
 * overlay, in that order. The compass position is kept in fields p and q, and b(int,int) pushes it
 * to the b object as a JSON dataset.
 */
package com.baidu.platform.comapi.map.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.baidu.platform.comapi.map.Projection;
import com.baidu.platform.comapi.map.base.e$a;
import com.baidu.platform.comapi.map.base.h$a;

import java.io.InputStream;

public class c extends com.baidu.platform.comapi.map.base.a_2 {

    /**
     * Projection handed out by i(); the constructor builds it from a_3.
     */
    c$a k;
    b o;
    /**
     * n holds the id of the layer created under the name "compass" in l(). p and q hold the x and
     * y last passed to b(int,int).
     */
    int n,p,q;
    p l;
    public f m ;

    public c(Context context) {
        this(context,null);
    }

    public c(Context context, AttributeSet attrs)  {
        super(context, attrs);
        a(new d(this));
        this.k =new c$a(this.a_3);
        this.a_3.a(e$a.DEFAULT);
    }

    /**
     * Uses logo_l.png when com.baidu.platform.comapi.d.c.q() is below 180 and logo_h.png
     * otherwise, then decodes the image and hands it to a new p overlay. Any exception, including
     * a missing asset, is printed and swallowed, so the rest of a(h$a) still runs.
     */
    private void j() {
        try{
            AssetManager am=d.getAssets();
            boolean needHigh=true;
            if (com.baidu.platform.comapi.d.c.q()<180) needHigh=false;
            InputStream is= (needHigh)?am.open("logo_h.png"):am.open("logo_l.png");
            if(is!=null){
                Bitmap bt = BitmapFactory.decodeStream(is);
                is.close();
                o data = new o();
                data.b(bt);
                l = new p(this);
                getOverlays().add(l);
                l.a(data);
                a_3.b().b(l.mLayerID);
                // Recycling comes last, after l.a(data) and the layer call have used the data
                // built from bt.
                bt.recycle();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void k() {
        m = new f(this);
        getOverlays().add(m);
        a_3.a_3 = m.mLayerID;
    }
    private void l(){
        com.baidu.platform.comjni.map.basemap.a_2 basemapJni = this.a_3.b();
        // A returned id of 0 skips the compass setup and leaves o null, so later b(x, y) calls
        // only store the coordinates.
        int layerId = basemapJni.a(0, 0, "compass");
        if (layerId != 0) {
            n = layerId;
            basemapJni.b(n, true);
            basemapJni.a(n,true);
            o = new b(20);
            o.a(n, b());
            b_2.a(o);
        }
        // The offsets scale by com.baidu.platform.comapi.d.c.E; with E = 2.0 they become 72 and
        // 80. This runs even when no compass layer was created.
        p = (int) (36.0F * com.baidu.platform.comapi.d.c.E);
        q = (int) (40.0F * com.baidu.platform.comapi.d.c.E);
        b(p, q);
    }

    public void b(int x,int y){
        p = x;
        q = y;
        // With p = 72 and q = 80 the string is {"dataset":[{"x":72,"y":80,"hidetime":1000}]}.
        String data = String.format("{\"dataset\":[{\"x\":%d,\"y\":%d,\"hidetime\":1000}]}",p,q);
        if(o!=null){
            o.a(data);
            o.c();
        }
    }

    @Override
    public void a(h$a callback) {
        super.a(callback);
        // Each of the four layers must return a nonzero id. The first zero throws before l(), j()
        // and k() run, so no compass or overlay is created.
        if(this.a_3.a("map") == 0){
            throw new RuntimeException("add base map layer failed");
        }
        if(this.a_3.a("its") == 0){
            throw new RuntimeException("add its layer failed");
        }
        if(this.a_3.a("mappoi") == 0){
            throw new RuntimeException("add poimark layer failed");
        }
        if(this.a_3.a("itsevent") == 0){
            throw new RuntimeException("add itsevent layer failed");
        }
        l();
        j();
        k();

    }

    @Override
    public Projection i() {
        return this.k;
    }
}
