/* Stand-in for the DexKit native library: empty, so that loading libdexkit.so succeeds. */
