/*
 * Keeps the installer's usage-data session state in one shared instance: a random session key,
 * whether the service answered, and the user's opt-in. Static helpers read memory sizes at once
 * and gather CPU and GPU details on an executor the caller supplies. Each result, or the message
 * of a failed read, goes into the given collector. On Linux the CPU details come from the first
 * processor block of /proc/cpuinfo and the GPU details from uevent files under /sys/class/drm.
 * Other platforms record only the logical core count.
 */
package com.mathworks.install.udc;

import com.mathworks.instutil.Platform;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * The usage-data state of this session (whether the usage-data service answered, the user's
 * opt-in) and the collection of machine data. The CPU and GPU data are gathered on the given
 * executor so that the wizard does not wait for them.
 */
public final class UdcUtil {

    /**
     * The constructor is private, so getInstance is the only way to reach this state.
     */
    private static final UdcUtil INSTANCE = new UdcUtil();
    private static final File CPU_INFO = new File("/proc/cpuinfo");
    private static final File DRM_FOLDER = new File("/sys/class/drm");

    /**
     * Made once with the instance, so every caller in the run gets the same key.
     */
    private final String sessionKey = UUID.randomUUID().toString();
    /**
     * volatile, so a value written on one thread is seen by the others without locking.
     */
    private volatile boolean online;
    private volatile boolean dduxSelected;

    private UdcUtil() {
    }

    public static UdcUtil getInstance() {
        return INSTANCE;
    }

    public void setOnline(final boolean online) {
        this.online = online;
    }

    /**
     * The opt-in is offered only when the usage-data service answered.
     */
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

    public static void collectMemoryInfo(final UsageDataCollector udc) {
        // Cast to the com.sun.management interface, which adds the memory sizes in bytes; these
        // are read on the caller's thread.
        final com.sun.management.OperatingSystemMXBean os =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        udc.addData(UsageDataCollectorKey.SESSION_DATA_MEMORY_TOTAL, os.getTotalMemorySize());
        udc.addData(UsageDataCollectorKey.SESSION_DATA_MEMORY_FREE, os.getFreeMemorySize());
    }

    public static void collectCpuInfo(final String matlabRoot, final Platform platform,
                                      final ExecutorService executorService, final UsageDataCollector udc) {
        // The task is submitted and not waited for; its results reach the collector whenever it
        // finishes.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Logical cores are recorded on every platform; only Linux goes on to read
                // /proc/cpuinfo.
                udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_LOGICAL_CORES,
                        (long) Runtime.getRuntime().availableProcessors());
                if (!platform.isLinux()) {
                    return;
                }
                try {
                    addCpuInfo(readCpuInfo(), udc);
                } catch (IOException e) {
                    // A failed read is stored as data under the error key instead of being thrown,
                    // since nothing waits on the task.
                    udc.addData(UsageDataCollectorKey.USAGE_DATA_PROCESSOR_ERROR, e.getMessage());
                }
            }
        });
    }

    public static void collectGpuInfo(final String matlabRoot, final Platform platform,
                                      final ExecutorService executorService, final UsageDataCollector udc) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Non-Linux platforms record no GPU entry, not even an error.
                if (!platform.isLinux()) {
                    return;
                }
                try {
                    udc.addData(UsageDataCollectorKey.SESSION_DATA_GPU_INFO, readGpuInfo());
                } catch (IOException e) {
                    udc.addData(UsageDataCollectorKey.USAGE_DATA_GPU_INFO_ERROR, e.getMessage());
                }
            }
        });
    }

    /**
     * The "name : value" lines of the first processor in /proc/cpuinfo.
     */
    private static Map<String, String> readCpuInfo() throws IOException {
        final Map<String, String> info = new LinkedHashMap<String, String>();
        for (String line : Files.readAllLines(CPU_INFO.toPath(), StandardCharsets.UTF_8)) {
            // Blank lines separate processors, so the first blank line after some entries ends the
            // read; blank lines before any entry are skipped.
            if (line.trim().isEmpty() && !info.isEmpty()) {
                break;
            }
            final int colon = line.indexOf(':');
            // A line with no colon, or one at index 0, is skipped; "model name : X" stores key
            // "model name" with value "X".
            if (colon > 0) {
                info.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return info;
    }

    private static void addCpuInfo(final Map<String, String> info, final UsageDataCollector udc) {
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_VENDOR, info.get("vendor_id"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_FAMILY, info.get("cpu family"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_MODEL, info.get("model name"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_STEPPING, info.get("stepping"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_PHYSICAL_CORES, info.get("cpu cores"));
        // Falls back to the Features key when flags is absent; with neither, the list is empty and
        // every flag test below is false.
        final String flagText = info.containsKey("flags") ? info.get("flags") : info.get("Features");
        final List<String> flags = flagText == null ? new ArrayList<String>() : Arrays.asList(flagText.split("\\s+"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_HYPER_THREADING, flags.contains("ht"));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_HYPER_VISOR, flags.contains("hypervisor"));
        final List<String> sets = new ArrayList<String>();
        // The sets keep this fixed order, so the maximum is the last listed set that is present:
        // flags "sse sse2 avx" give "sse,sse2,avx" and maximum "avx", and no matches give two
        // empty strings.
        for (String set : new String[]{"sse", "sse2", "sse3", "ssse3", "sse4_1", "sse4_2", "avx", "avx2", "avx512f"}) {
            if (flags.contains(set)) {
                sets.add(set);
            }
        }
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_INSTRUCTION_SETS, String.join(",", sets));
        udc.addData(UsageDataCollectorKey.SESSION_DATA_PROCESSOR_INSTRUCTION_SET_MAX,
                sets.isEmpty() ? "" : sets.get(sets.size() - 1));
    }

    /**
     * The driver and PCI id of each graphics card the kernel lists.
     */
    private static String readGpuInfo() throws IOException {
        final File[] cards = DRM_FOLDER.listFiles();
        // A null listing, meaning the folder is missing or unreadable, becomes an IOException, so
        // the caller records it as the GPU error.
        if (cards == null) {
            throw new IOException("No graphics devices listed in " + DRM_FOLDER);
        }
        final List<String> gpus = new ArrayList<String>();
        for (File card : cards) {
            final File uevent = new File(card, "device/uevent");
            // Only names that are exactly card plus digits count, so entries such as
            // card0-HDMI-A-1 are skipped, as are cards without a device/uevent file.
            if (!card.getName().matches("card\\d+") || !uevent.isFile()) {
                continue;
            }
            final List<String> fields = new ArrayList<String>();
            for (String line : Files.readAllLines(uevent.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith("DRIVER=") || line.startsWith("PCI_ID=")) {
                    // Keeps the text after the first '=': DRIVER=d and PCI_ID=p give "d p", in
                    // file order.
                    fields.add(line.substring(line.indexOf('=') + 1));
                }
            }
            gpus.add(String.join(" ", fields));
        }
        // Cards are joined with "; " in listing order, which File.listFiles does not define; no
        // cards gives the empty string.
        return String.join("; ", gpus);
    }
}
