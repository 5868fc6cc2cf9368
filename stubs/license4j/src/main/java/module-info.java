/**
 * Stand-in for the licence library (module license4j.runtime.library): a validator that refuses
 * every licence, and hardware ids computed from this machine.
 */
module license4j.runtime.library {
    exports com.license4j;
}
