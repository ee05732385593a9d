/*
 * Declares four argument-free void callbacks: start, stop, reset and update.
 */
package com.miberix;

public interface ActionHandler {


        public void start();

        public void stop();

        public void reset();

        public void update();

    }
