package cn.draberex.baseblock.common;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把未捕获的异常连同设备信息追加写入日志文件，再交给系统默认的处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

    private static AppException instance;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private String folderName;
    private String fileName;

    private AppException() {
    }

    public static synchronized AppException getInstance() {
        if (instance == null) {
            instance = new AppException();
        }
        return instance;
    }

    /**
     * @param folderName 日志目录名（在应用缓存目录下）
     * @param fileName   日志文件名
     */
    public void init(Context context, String folderName, String fileName) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.folderName = folderName;
        this.fileName = fileName;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * The log file, or null before init.
     */
    public File getLogFile() {
        if (context == null) {
            return null;
        }
        return new File(FileUtils.getCachePath(context, folderName), fileName);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveErrorLog(thread, ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存异常日志
     */
    public void saveErrorLog(Thread thread, Throwable ex) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println("--------------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + "---------------------");
            writer.println("Version: " + SystemTool.getAppVersionName(context) + "(" + SystemTool.getAppVersionCode(context) + ")");
            writer.println("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")");
            writer.println("Thread: " + (thread == null ? "" : thread.getName()));
            ex.printStackTrace(writer);
            writer.println();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
