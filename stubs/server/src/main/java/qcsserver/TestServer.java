package qcsserver;

public class TestServer {
    public static void main(String[] args) {
    }
}
