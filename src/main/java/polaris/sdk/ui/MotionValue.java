package polaris.sdk.ui;

/** Animation state behind one named motion of a widget: a damped spring or an exponential follow. */
public final class MotionValue {
    float value, velocity; double time;
    MotionValue(float value, double time) { this.value = value; this.time = time; }
    public static float clamp(float v) { return Math.max(0, Math.min(1, v)); }
    private double advance(double now) { double dt = Math.max(0, now - time); time = now; return dt; }
    /** Exact solution of the spring over the elapsed time, so it is stable for any frame time. */
    float spring(float target, float frequency, float damping, double now) {
        double t = advance(now), x = value - target, v = velocity, w = frequency, z = damping;
        if (t == 0) return value;
        if (z < 1) {
            double wd = w * Math.sqrt(1 - z * z), e = Math.exp(-z * w * t), c = Math.cos(wd * t), s = Math.sin(wd * t);
            value = (float) (target + e * (x * c + (v + z * w * x) / wd * s));
            velocity = (float) (e * (v * c - (z * w * v + w * w * x) / wd * s));
        } else {
            double e = Math.exp(-w * t), b = v + w * x;
            value = (float) (target + (x + b * t) * e);
            velocity = (float) ((v - w * b * t) * e);
        }
        return value;
    }
    float follow(float target, float speed, double now) { value = (float) (target + (value - target) * Math.exp(-speed * advance(now))); velocity = 0; return value; }
    void snap(float v, double now) { value = v; velocity = 0; time = now; }
}
