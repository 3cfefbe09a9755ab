package com.lorvatia.net.linlibang.app;

public final class Manifest {
}
