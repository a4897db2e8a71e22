package pritalix;

/**
 * Slot-based queue stored in a fixed-size array of {@link TurnState} entries
 * ({@code GameState.queueSize} slots, {@code GameState.itemCount} of them in use).
 * Provides helper routines for adding, removing and swapping entries and
 * for adding ticks to the tick counter.
 */
public class CommandQueue extends ActionContext {


		public				void 					resetQueue	()
							{
								// Zero every slot
								int							i, j, k;


								// Clears the slots to 0, unlike clearQueue which sets -1 as the
								// empty marker.
								GameState.bagLevel	= 0;
								GameState.itemCount		= 0;

								game.hud		.emptySlots				 ();

								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.turnStates[i].turn   		 = 0;
									GameState.turnStates[i].phase  		 = 0;
									GameState.turnStates[i].unitIndex  	 = 0;
									GameState.turnStates[i].actionCount  = 0;
									GameState.turnStates[i].score  		 = 0;	
									GameState.turnStates[i].round 		 = 0;
									GameState.turnStates[i].moveCount	 = 0;
									GameState.turnStates[i].selected	 = 0;
									GameState.turnStates[i].cursor	 	 = 0;
									GameState.turnStates[i].remaining	 = 0;

									for (j=0; j<3; j++)
									{
										GameState.turnStates[i].targets[j]	 = 0;

										for (k=0; k<3; k++)
											GameState.turnStates[i].grid[j][k]	 = 0;
									}
								}
							}

		public				void 					clearQueue	()
							{
								// Mark every slot as empty
								int							i, j, k;


								GameState.bagLevel	= 0;
								GameState.itemCount		= 0;

								game.hud		.emptySlots				 ();

								// Every slot gets phase -1, which enqueue treats as free.
								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.turnStates[i].turn   		 = -1;
									GameState.turnStates[i].phase  		 = -1;
									GameState.turnStates[i].unitIndex  	 = -1;
									GameState.turnStates[i].actionCount  = 0;
									GameState.turnStates[i].score  		 = -1;	
									GameState.turnStates[i].round 		 = -1;
									GameState.turnStates[i].moveCount	 = -1;
									GameState.turnStates[i].selected	 = -1;
									GameState.turnStates[i].cursor	 	 = -1;
									GameState.turnStates[i].remaining	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.turnStates[i].targets[j]	 = -1;
										
										for (k=0; k<3; k++)
											GameState.turnStates[i].grid[j][k]	 = 0;
									}
								}
							}

		public				boolean 				enqueue	(	int 		turn,
																int 		phase,
																int 		score,
																int 		moveCount,
																int 		remaining)
							{
								// Returns true if the entry was added, false otherwise.
								int							i;
								int							j;
								boolean						result;
								int							bonus;
								int							numHits;


								result = false;

								// What kind of entry is this?
								if (turn == 0)
								{
									// Only add the value to the tick counter.
									addTicks (remaining);
									result = true;
								}
								else
								{
									// Capacity grows with the expansion count.
									if (GameState.itemCount < GameState.baseCapacity + (GameState.bagLevel * GameState.capacityPerBag))
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											if (turn == 1)
											{

												// A phase of -1 marks an empty slot, so entries only
												// go into slots left by clearQueue or dequeue, not
												// those zeroed by resetQueue.
												if (GameState.turnStates[i].phase == -1)
												{
													// Empty slot.  Insert here.
													GameState.turnStates[i].turn 		= turn;
													GameState.turnStates[i].phase 		= phase;

													GameState.turnStates[i].score 		= score;

													// Keep the score within 1..4
													if (GameState.turnStates[i].score <= 0)
														GameState.turnStates[i].score = 1;

													if (GameState.turnStates[i].score >= 5)
														GameState.turnStates[i].score = 4;

													GameState.turnStates[i].moveCount 		= moveCount;

													if (GameState.turnStates[i].moveCount <= 0)
														GameState.turnStates[i].moveCount = 1;

													GameState.turnStates[i].unitIndex 	= GameState.slotData[GameState.turnStates[i].phase].weaponType;

													GameState.turnStates[i].actionCount = 0;

													// The round is the phase's base round plus the 1-based score
													GameState.turnStates[i].round = GameState.slotData[GameState.turnStates[i].phase].maxLevelBase + (GameState.turnStates[i].score - 1);

													// moveCount is kept within 1..round, and round must
													// be set before this cap is applied.
													if (GameState.turnStates[i].moveCount > GameState.turnStates[i].round)
														GameState.turnStates[i].moveCount = GameState.turnStates[i].round;

													// This tests the raw score argument, not the clamped
													// value, so a score of 0 or 7 is handled differently
													// here than in the stored score.
													if (score > 1)
														GameState.turnStates[i].selected = game.random.nextBounded (GameState.slotData[GameState.turnStates[i].phase].selectRange);
													else
														GameState.turnStates[i].selected = 0;
	
													GameState.turnStates[i].remaining 	= 1;
	
													GameState.turnStates[i].cursor 		= -1;
	
													// Roll for one extra target, which a score of 4 does not receive
													bonus = (game.random.nextBounded (3) == 2) ? 1 : 0;

													if (GameState.turnStates[i].score == 4)
														numHits = GameState.turnStates[i].score - 1;
													else
														numHits = GameState.turnStates[i].score - 1 + bonus;
	
													for (j=0; j<numHits; j++)
														GameState.turnStates[i].targets[j] 	= 99;
													
													GameState.itemCount++;

													result = true;
													break;
												}
											}
											else if (turn == 2)
											{
												// Type 2 entries of one phase stack up to 99 each; a
												// slot already at 99 is skipped.
												if ((GameState.turnStates[i].phase == phase) && (GameState.turnStates[i].turn == 2) && (GameState.turnStates[i].remaining < 99))
												{
													// Merge into the existing entry of the same phase
													GameState.turnStates[i].remaining += remaining;

													if (GameState.turnStates[i].remaining <= 99)
													{
														game.slotController		.refreshStates				 ();
		
														result = true;
														break;
													}
													else
													{
														// Above the limit: carry the excess on to the following slots.
														remaining = GameState.turnStates[i].remaining - 99;
	
														GameState.turnStates[i].remaining = 99;
													}
												}
												else if (GameState.turnStates[i].phase == -1)
												{
													// Empty slot.  Insert here.
													GameState.turnStates[i].turn 		= turn;
													GameState.turnStates[i].phase 		= phase;
													GameState.turnStates[i].remaining 	= remaining;
	
													GameState.itemCount++;										
													
													game.slotController		.refreshStates				 ();

													result = true;
													break;
												}
											}
										}
									}
									else
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											// Queue full: only merging into an existing entry is possible
											if (turn == 2)
											{
												// When the queue is full, a merge happens only if it
												// fits whole into one entry, so nothing is split or
												// lost.
												if ((GameState.turnStates[i].phase == phase) && (GameState.turnStates[i].turn == 2) && (GameState.turnStates[i].remaining < 99) && (GameState.turnStates[i].remaining + remaining <= 99))
												{
													GameState.turnStates[i].remaining += remaining;

													if (GameState.turnStates[i].remaining > 99)
														GameState.turnStates[i].remaining = 99;

													game.slotController		.refreshStates				 ();

													result = true;
													break;
												}
											}
										}
									}
								}

								return result;
							}

		public				boolean 				dequeue	(	int 		which,
																int 		remaining)
							{
								// Returns false if the entry is in use (actionCount == 1), true otherwise.
								int							i;
								int							j;
								int							k;


								// An entry with actionCount 1 is never removed.
								if (GameState.turnStates[which].actionCount == 1)
									return false;

								// A type 2 entry with more than the requested amount is only
								// reduced; an equal or smaller amount removes the whole entry.
								if ((GameState.turnStates[which].turn == 2) && (GameState.turnStates[which].remaining > remaining))
								{
									// Decrement only
									GameState.turnStates[which].remaining -= remaining;
									game.slotController		.refreshStates				 ();
									return true;
								}
								else
								{
									// Release any slot reference pointing at this entry.
									for (i=0; i<7; i++)
									{
										if ((GameState.quickSlotIds[i] == which) && (GameState.quickSlotTypes[i] == 0))
										{
											GameState.quickSlotIds[i] 	= -1;
											GameState.quickSlotTypes[i]	= -1;
										}
									}
									
									// Shift the following entries forward by one.
									for (i=which; i<GameState.itemCount-1; i++)
									{
										GameState.turnStates[i].turn   		 = GameState.turnStates[i+1].turn;
										GameState.turnStates[i].phase  		 = GameState.turnStates[i+1].phase;
										GameState.turnStates[i].unitIndex 	 = GameState.turnStates[i+1].unitIndex;
										GameState.turnStates[i].actionCount  = GameState.turnStates[i+1].actionCount;
										GameState.turnStates[i].score  		 = GameState.turnStates[i+1].score;
										GameState.turnStates[i].round 		 = GameState.turnStates[i+1].round;
										GameState.turnStates[i].moveCount	 = GameState.turnStates[i+1].moveCount;
										GameState.turnStates[i].selected	 = GameState.turnStates[i+1].selected;
										GameState.turnStates[i].cursor	 	 = GameState.turnStates[i+1].cursor;
										GameState.turnStates[i].remaining	 = GameState.turnStates[i+1].remaining;
										
										for (j=0; j<3; j++)
										{
											GameState.turnStates[i].targets[j] = GameState.turnStates[i+1].targets[j];
											
											for (k=0; k<3; k++)
												GameState.turnStates[i].grid[j][k] = GameState.turnStates[i+1].grid[j][k];
										}

										// Active entries are also referenced by index; update those references.
										if (GameState.turnStates[i].actionCount == 1)
										{
											// activeSlots is looked up by phase, so it stays
											// correct only while each active phase appears once
											// among active entries.
											for (j=0; j<6; j++)
											{
												if (GameState.slotTypes[j] == GameState.turnStates[i].phase)
													GameState.slotUnits[j] = i;
											}
										}

										for (j=0; j<7; j++)
										{
											if ((GameState.quickSlotIds[j] == i+1) && (GameState.quickSlotTypes[j] == 0))
												GameState.quickSlotIds[j] = i;
										}
									}

									// Clear the last entry
									GameState.itemCount--;
									GameState.turnStates[GameState.itemCount].turn   		 = -1;
									GameState.turnStates[GameState.itemCount].phase  		 = -1;
									GameState.turnStates[GameState.itemCount].unitIndex  	 = -1;
									GameState.turnStates[GameState.itemCount].actionCount  = 0;
									GameState.turnStates[GameState.itemCount].score  		 = -1;
									GameState.turnStates[GameState.itemCount].round 		 = -1;
									GameState.turnStates[GameState.itemCount].moveCount	 = -1;
									GameState.turnStates[GameState.itemCount].selected	 	 = -1;
									GameState.turnStates[GameState.itemCount].cursor		 = -1;
									GameState.turnStates[GameState.itemCount].remaining 	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.turnStates[GameState.itemCount].targets[j] = -1;
										
										for (k=0; k<3; k++)
											GameState.turnStates[GameState.itemCount].grid[j][k] 	 = 0;
									}

									game.slotController		.refreshStates				 ();
									return true;
								}
							}

		public				void 					swapSlots	(	int 		slot1,
																int 		slot2)
							{
								// Let the requested slots switch places.
								TurnState					copyState;
								int							i;
								int							j;
								int							k;
								int							unitIndex;
								int[]						targetTransfer;


								copyState = new TurnState ();
								unitIndex = -1;
								targetTransfer = new int[7];
	
								if (slot1 == slot2)
							        return;
		
								copyState.turn 		 = -1;
								copyState.phase  	 = -1;
								copyState.unitIndex  = -1;
								copyState.actionCount  = 0;
								copyState.score  	 = -1;
								copyState.round 	 = -1;
								copyState.moveCount	 = -1;
								copyState.selected	 = -1;
								copyState.cursor	 = -1;
								copyState.remaining	 = -1;
								
								for (i=0; i<3; i++)
								{
									copyState.targets[i] = -1;
									
									for (j=0; j<3; j++)
										copyState.grid[i][j] 	= 0;
								}

								// Two entries of the same phase are merged instead of swapped.
								if ((GameState.turnStates[slot1].turn == 2) && (GameState.turnStates[slot2].turn == 2) && (GameState.turnStates[slot1].phase == GameState.turnStates[slot2].phase))
								{
									// Both sides of the ternary are slot2, so this is
									// slot1.remaining + slot2.remaining.
									i = GameState.turnStates[slot1].remaining + GameState.turnStates[slot1 == slot1 ? slot2 : slot2].remaining;

									if (i > 99)
									{
										// Fill slot2 and keep the excess in slot1
										GameState.turnStates[slot2].remaining = 99;
										GameState.turnStates[slot1].remaining = i - 99;
									}
									else
									{
										GameState.turnStates[slot2].remaining = i;

										// Remove the now empty first slot
										dequeue (slot1, GameState.turnStates[slot1].remaining);
									}
								}
								else
								{
									// Save slot2, copy slot1 over it, then restore the saved copy into slot1.
							        i				 = slot2;

									copyState.turn   		 = GameState.turnStates[i].turn;
									copyState.phase  		 = GameState.turnStates[i].phase;
									copyState.unitIndex		 = GameState.turnStates[i].unitIndex;
									copyState.actionCount	 = GameState.turnStates[i].actionCount;
									copyState.score  		 = GameState.turnStates[i].score;
									copyState.round 		 = GameState.turnStates[i].round;
									copyState.moveCount	 	 = GameState.turnStates[i].moveCount;
									copyState.selected	 	 = GameState.turnStates[i].selected;
									copyState.cursor	 	 = GameState.turnStates[i].cursor;
									copyState.remaining	 	 = GameState.turnStates[i].remaining;
									
									for (j=0; j<3; j++)
									{
										copyState.targets[j] = GameState.turnStates[i].targets[j];
										
										for (k=0; k<3; k++)
											copyState.grid[j][k] 	 = GameState.turnStates[i].grid[j][k];
									}
									
									// Update the active references of slot1.
									if (GameState.turnStates[slot1].turn == 1)
									{
										if (GameState.turnStates[slot1].actionCount == 1)
										{
											for (j=0; j<6; j++)
											{
												if (GameState.slotTypes[j] == GameState.turnStates[slot1].phase)
												{
													GameState.slotUnits[j] = slot2;
													// The first row is remembered so that, when both
													// slots hold the same active phase, slot2's update
													// picks a different row.
													unitIndex = j;
												}
											}
										}
									}
									
									// Update the active reference of slot2.
									if (GameState.turnStates[slot2].turn == 1)
									{
										if (GameState.turnStates[slot2].actionCount == 1)
										{
											for (j=0; j<6; j++)
											{
												if ((GameState.slotTypes[j] == GameState.turnStates[slot2].phase) && (j != unitIndex))
												{
													GameState.slotUnits[j] = slot1;
													break;
												}
											}
										}
									}

									// Collect the slot references of both entries, then swap them.
									for (j=0; j<7; j++)
									{
										targetTransfer[j] = -1;
										
										if ((GameState.turnStates[slot1].turn == 2) && (GameState.quickSlotIds[j] == slot1) && (GameState.quickSlotTypes[j] == 0))
											targetTransfer[j] = slot1;
										
										if ((GameState.turnStates[slot2].turn == 2) && (GameState.quickSlotIds[j] == slot2) && (GameState.quickSlotTypes[j] == 0))
											targetTransfer[j] = slot2;
									}
									
									for (j=0; j<7; j++)
									{
										if (targetTransfer[j] != -1)
										{
											if (targetTransfer[j] == slot1)
												GameState.quickSlotIds[j] = slot2;
											
											if (targetTransfer[j] == slot2)
												GameState.quickSlotIds[j] = slot1;
										}
									}
									
									
							// Copy slot1 into slot2.
									GameState.turnStates[slot2].turn   		 = GameState.turnStates[slot1].turn;
									GameState.turnStates[slot2].phase  		 = GameState.turnStates[slot1].phase;
									GameState.turnStates[slot2].unitIndex 	 = GameState.turnStates[slot1].unitIndex;
									GameState.turnStates[slot2].actionCount  = GameState.turnStates[slot1].actionCount;
									GameState.turnStates[slot2].score  		 = GameState.turnStates[slot1].score;
									GameState.turnStates[slot2].round 		 = GameState.turnStates[slot1].round;
									GameState.turnStates[slot2].moveCount	 = GameState.turnStates[slot1].moveCount;
									GameState.turnStates[slot2].selected	 = GameState.turnStates[slot1].selected;
									GameState.turnStates[slot2].cursor	 	 = GameState.turnStates[slot1].cursor;
									GameState.turnStates[slot2].remaining	 = GameState.turnStates[slot1].remaining;
									
									for (j=0; j<3; j++)
									{
										GameState.turnStates[slot2].targets[j] = GameState.turnStates[slot1].targets[j];
										
										for (k=0; k<3; k++)
											GameState.turnStates[slot2].grid[j][k] 	 = GameState.turnStates[slot1].grid[j][k];
									}
									
									// Restore the saved slot2 into slot1
									GameState.turnStates[slot1].turn   		 = copyState.turn;
									GameState.turnStates[slot1].phase  		 = copyState.phase;
									GameState.turnStates[slot1].unitIndex 	 = copyState.unitIndex;
									GameState.turnStates[slot1].actionCount  = copyState.actionCount;
									GameState.turnStates[slot1].score  		 = copyState.score;
									GameState.turnStates[slot1].round 		 = copyState.round;
									GameState.turnStates[slot1].moveCount	 = copyState.moveCount;
									GameState.turnStates[slot1].selected	 = copyState.selected;
									GameState.turnStates[slot1].cursor	 	 = copyState.cursor;
									GameState.turnStates[slot1].remaining	 = copyState.remaining;
									
									for (j=0; j<3; j++)
									{
										GameState.turnStates[slot1].targets[j] = copyState.targets[j];
										
										for (k=0; k<3; k++)
											GameState.turnStates[slot1].grid[j][k] 	 = copyState.grid[j][k];
									}
								}
								
								game.slotController		.refreshStates				 ();
							}

		/**
		 * ticks may be negative; the cap of 99999999 only limits growth.
		 */
		public				void 					addTicks	(	int 		ticks)
							{
								// The tick counter is capped at 99999999.
								if ((GameState.gold >= 99999999) && (ticks > 0))
								{
									GameState.gold = 99999999;
									
									return;
								}
								else
								{
									// Add our ticks.
									GameState.gold += ticks;
									
									// Are we now over?
									if (GameState.gold > 99999999)
									{
										// Limit the value
										GameState.gold = 99999999;
										
										return;
									}
								}
							}


}
