package com.lorreria.possecurityservice;

// Receives the outcome of PIN entry on the PIN pad: ret 0 entered (with the PIN block), 1 failed
// (no PIN key), 2 cancelled.
interface IPinPadInputCalbak {
    void onInputResult(int ret, in byte[] pinBlock);
}
