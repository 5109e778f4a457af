package com.elvazo.advancePc;

// listener that does a delayed execution
final class DelayedCallback implements EventCallback {

    @Override
    public void onEvent(String message) {
        try {
            // simulate some long time operation
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println(message);
    }
}
