// Stand-in for the shuzilm device-id SDK's callback, which can't be had here.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
