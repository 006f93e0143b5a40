package com.mathworks.install.udc;

import com.mathworks.instutil.Platform;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.apache.commons.io.IOUtils;

/**
 * State of the usage-data opt-in for the session (whether the service answered, so the opt-in is
 * shown, and whether the user selected it), and the machine facts the installer collects.
 */
public final class UdcUtil {
    private static final UdcUtil INSTANCE = new UdcUtil();
    private static final File CPU_INFO = new File("/proc/cpuinfo");

    private final String sessionKey = UUID.randomUUID().toString();
    private volatile boolean online;
    private volatile boolean dduxSelected;

    private UdcUtil() {
    }

    public static UdcUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Called when the usage-data service answered a ping; the opt-in is then offered.
     */
    public void setOnline(final boolean online) {
        this.online = online;
    }

    public boolean isDdux() {
        return online;
    }

    public boolean isDduxSelected() {
        return dduxSelected;
    }

    public void setDduxSelected(final boolean dduxSelected) {
        this.dduxSelected = dduxSelected;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Processor vendor, model, family and stepping (from /proc/cpuinfo where the system has it)
     * and the logical core count.
     */
    public static void collectCpuInfo(final String matlabRoot, final Platform platform, final ExecutorService executorService,
                                      final UsageDataCollector usageDataCollector) {
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_LOGICAL_CORES, Runtime.getRuntime().availableProcessors());
        if (!platform.isLinux()) {
            return;
        }
        try {
            final List<String> lines = Files.readAllLines(CPU_INFO.toPath(), StandardCharsets.UTF_8);
            addCpuValue(lines, "vendor_id", UsageDataCollectorKey.SESSION_DATA_PROCESSOR_VENDOR, usageDataCollector);
            addCpuValue(lines, "model name", UsageDataCollectorKey.SESSION_DATA_PROCESSOR_MODEL, usageDataCollector);
            addCpuValue(lines, "cpu family", UsageDataCollectorKey.SESSION_DATA_PROCESSOR_FAMILY, usageDataCollector);
            addCpuValue(lines, "stepping", UsageDataCollectorKey.SESSION_DATA_PROCESSOR_STEPPING, usageDataCollector);
        } catch (IOException e) {
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_PROCESSOR_ERROR, String.valueOf(e.getMessage()));
        }
    }

    private static void addCpuValue(final List<String> lines, final String name, final UsageDataCollectorKey key,
                                    final UsageDataCollector usageDataCollector) {
        for (final String line : lines) {
            final int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
                usageDataCollector.addData(key, line.substring(colon + 1).trim());
                return;
            }
        }
    }

    /**
     * The display adapters lspci lists; where it cannot run, the error is recorded.
     */
    public static void collectGpuInfo(final String matlabRoot, final Platform platform, final ExecutorService executorService,
                                      final UsageDataCollector usageDataCollector) {
        try {
            final StringBuilder adapters = new StringBuilder();
            final Process lspci = new ProcessBuilder("lspci").redirectErrorStream(true).start();
            final List<String> lines = IOUtils.readLines(lspci.getInputStream(), StandardCharsets.UTF_8);
            lspci.waitFor();
            for (final String line : lines) {
                if (line.contains("VGA") || line.contains("3D controller")) {
                    adapters.append(adapters.length() > 0 ? "; " : "").append(line.substring(line.indexOf(':', line.indexOf(' ')) + 1).trim());
                }
            }
            usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_GPU_INFO, adapters.toString());
        } catch (Exception e) {
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_GPU_INFO_ERROR, String.valueOf(e.getMessage()));
        }
    }

    public static void collectMemoryInfo(final UsageDataCollector usageDataCollector) {
        final OperatingSystemMXBean system = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_MEMORY_TOTAL, system.getTotalMemorySize());
        usageDataCollector.addData(UsageDataCollectorKey.SESSION_DATA_MEMORY_FREE, system.getFreeMemorySize());
    }
}
