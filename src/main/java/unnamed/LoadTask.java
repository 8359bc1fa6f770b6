package unnamed;

/**
 * Uploads a score on its own thread and reports through NetLoader: status 1 while it runs, 3 with
 * the result, 2 when the network is not allowed.
 */
final class LoadTask implements Runnable {
    private final int score;

    LoadTask(int score) {
        this.score = score;
    }

    public void run() {
        NetLoader.setStatus(1);
        try {
            NetLoader.setSuccess(NetClient.send(score));
            NetLoader.setStatus(3);
        } catch (SecurityException e) {
            NetLoader.setStatus(2);
        }
    }
}
