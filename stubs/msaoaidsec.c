/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so: empty, so that
   System.loadLibrary("msaoaidsec") finds it. The build makes it with gcc. */
