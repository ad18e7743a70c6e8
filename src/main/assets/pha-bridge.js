/* The PHA bridge script that the PHA container adds to the script it injects into its pages: this build bundles none. */
