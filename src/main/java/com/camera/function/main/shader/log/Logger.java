package com.camera.function.main.shader.log;

/**
 * 日志打印工具类
 */
public class Logger {
}
