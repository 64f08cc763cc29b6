package core;

/** The base of the guard's per-app handlers. */
public abstract class ServiceBase {
}
