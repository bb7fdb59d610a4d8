package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.entities.DJGroup;

/**
 * Extends DJGroup and also carries a separate DJGroup, which only classes in the report package
 * can read or set.
 */
public class ReportGroup extends DJGroup {

    private DJGroup djGroup;

    DJGroup getDjGroup() {
        return djGroup;
    }

    void setDjGroup(final DJGroup djGroup) {
        this.djGroup = djGroup;
    }
}
