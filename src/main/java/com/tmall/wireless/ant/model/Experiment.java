package com.tmall.wireless.ant.model;

import java.util.List;

/**
 * 实验: the groups of one ant experiment, with the experiment's id, release, name, type, time window
 * and grey (rollout) time taken from its first named group.
 */
public class Experiment {
    public int antId;
    public int releaseId;
    public String name;
    public String type;
    public long begin;
    public long end;
    public long grey;
    public List<ExperimentGroup> groups;
}
