/*
 * Plain mutable holder; the no-argument constructor leaves threshold at 0.
 */
package unnamed;

/**
 * 准备状态:就绪标记,以及未就绪时的重试计时(counter 累计到 threshold 时重试)
 */
public class ReadyFlag {
    public boolean ready;
    public int counter;
    public int threshold;

    public ReadyFlag() {
    }

    public ReadyFlag(int threshold) {
        this.threshold = threshold;
    }
}
