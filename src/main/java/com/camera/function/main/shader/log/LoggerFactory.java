/*
 * Factory that returns a new, memberless Logger on every createLogger call.
 */
package com.camera.function.main.shader.log;

/**
 * 创建Logger的工厂类
 */
public class LoggerFactory {
    public static Logger createLogger() {
        return new Logger();
    }
}
