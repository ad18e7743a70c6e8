/* The built-in render components script that ComponentJsCache falls back to when the download fails: no components are bundled. */
